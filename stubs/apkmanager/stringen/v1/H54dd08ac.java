// Stand-in for the runtime class H54dd08ac of the string-hiding tool the app was built with.
// It decodes nothing: each hidden string is handed back as given (here always "").
package apkmanager.stringen.v1;

public final class H54dd08ac {
    private H54dd08ac() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
