package cn.jiguang.filter;

import java.util.HashSet;
import java.util.Set;

// The codes allowed or denied outright, ahead of their remote config (CodePolicy asks it first).
// Nothing in the tree fills the two sets, so every code goes by its remote config.
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    final Set<Integer> allowedCodes = new HashSet<>();
    final Set<Integer> deniedCodes = new HashSet<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllowedCode(int code) {
        return allowedCodes.contains(code);
    }

    public boolean isDeniedCode(int code) {
        return deniedCodes.contains(code);
    }
}
