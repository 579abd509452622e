package welsara;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// A class ClassFinder skips even though it matches.
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@interface Ignored {
}
