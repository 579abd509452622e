package welsara;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Kotlin's @PublishedApi: a member that inline code of the API may call.
@Retention(RetentionPolicy.CLASS)
@interface PublicApi {
}
