package net.dralafen;

public interface Clearable {
    void clear();
}
