// Stand-in for the Smaato SDK (no registry serves it): only the members this app calls.
package com.smaato.soma;

public enum AdType {
	ALL
}
