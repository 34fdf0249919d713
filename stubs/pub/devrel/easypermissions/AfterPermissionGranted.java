// Stand-in for pub.devrel.easypermissions (served 3.0.0 is AndroidX-only; this one works over the support library): marks the method to re-run once a request's permissions are all granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
