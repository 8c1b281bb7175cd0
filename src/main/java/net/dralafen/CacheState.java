package net.dralafen;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

public class CacheState implements Serializable
{
    public CacheState() {
        Map cacheMap = Collections.EMPTY_MAP;
    }
}
