/*
 * The constructor ignores its key and decrypt always throws UnsupportedOperationException, so a
 * caller gets an exception and never any text.
 */
package net.cyneza.credit;

/**
 * Placeholder for the decoder of SdkKeys' hidden key resource. That resource is not part of this
 * project and SdkKeys never sets loaded, so this is never reached; it exists only so the code
 * builds, and it decodes nothing.
 */
final class Decryptor {

	Decryptor(String key) {
	}

	String decrypt(String text) {
		throw new UnsupportedOperationException("no key resource");
	}
}
