package net.dralafen;

// Marks who registered a Clearable with CacheManager.
public interface Owner {
}
