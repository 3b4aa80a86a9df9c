/*
 * Source-only result codes: 0 for none, 1 for failure and 2 for cancel.
 */
package app.annotations2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ResultDef {
    int RESULT_NONE = 0;
    int RESULT_FAIL = 1;
    int RESULT_CANCEL = 2;
}
