/*
 * Holds one reassignable static string naming the SDK preferences file.
 */
package app.config2;

public abstract class PrefsConfig {

    public static String prefsFileName = "cl_jm_a1";


}
