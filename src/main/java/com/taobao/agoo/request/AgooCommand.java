package com.taobao.agoo.request;

// A request of the Agoo push service: its command name, and the bytes it is sent as.
public abstract class AgooCommand {
    public String command;

    public abstract byte[] serialize();
}
