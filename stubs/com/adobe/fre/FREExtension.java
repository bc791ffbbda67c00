// A plain stand-in for the AIR runtime's interface of the same name (no registry serves the runtime).
package com.adobe.fre;

public interface FREExtension {
	void initialize();

	FREContext createContext(String contextType);

	void dispose();
}
