package net.cyneza.credit;

public interface AdEventHandler {
	
}
