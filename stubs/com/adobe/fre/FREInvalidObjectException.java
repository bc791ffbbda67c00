// A plain stand-in for the AIR runtime's class of the same name (no registry serves the runtime).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
