package e.b;

/** Stand-in for Realm's SchemaConnector (obfuscated name), see {@link y}. */
public class l0 {

    public final y.Schema schema;

    public l0(y.Schema schema) {
        this.schema = schema;
    }
}
