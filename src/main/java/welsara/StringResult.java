package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Marks methods whose result is a new string (no side effects).
@Retention(RetentionPolicy.CLASS)
@interface StringResult {
}
