// Stands in for the obfuscated XMPP connection type of the Easemob SDK; not the real one. No connection is made.
package c.c.a;

public class an {
}
