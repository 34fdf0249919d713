// Stand-in for mt.protect (the maker's code-protection tool, not served): marks a method for the build-time protection pass; nothing runs it here.
package mt.protect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface MTProtect {
}
