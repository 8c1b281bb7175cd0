package net.torranor;

// A remote-config source that StrategyConfig.setListener swaps in.
public interface ConfigListener {
    void register();

    void unRegister();
}
