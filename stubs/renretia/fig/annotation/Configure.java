// Stand-in for the product's configuration annotations: marks a field with the setting that configures it.
package renretia.fig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface Configure {

    @Retention(RetentionPolicy.RUNTIME)
    @interface Value {
        String with();

        String name();
    }
}
