package app.lib.core.network.parser;

/** Turns a server answer into the objects a screen shows. */
public abstract class ResponseParser {

    public abstract Object parse(Object response);
}
