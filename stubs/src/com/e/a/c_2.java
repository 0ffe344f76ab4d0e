// Stands in for the obfuscated call session listener type of the Easemob SDK; not the real one.
package com.e.a;

public interface c_2 {
}
