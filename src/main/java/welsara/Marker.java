package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Kotlin's marker for generated members: used as an annotation and as the type of the always-null
// argument of the synthetic constructors (DefaultConstructorMarker).
@Retention(RetentionPolicy.CLASS)
@interface Marker {
}
