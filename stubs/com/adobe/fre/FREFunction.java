// A plain stand-in for the AIR runtime's interface of the same name (no registry serves the runtime).
package com.adobe.fre;

public interface FREFunction {
	FREObject call(FREContext context, FREObject[] args);
}
