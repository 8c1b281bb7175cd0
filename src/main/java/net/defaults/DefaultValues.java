package net.defaults;

// Placeholder value read before each preferences write (net.defaults and net.prefs name the same class).
public class DefaultValues {
    public static int value = 0;
}
