package net.cyneza.credit;

/**
 * Empty class.
 */
public final class Placeholder
{

    /**
     * Constructs a new Placeholder.
     */
    public Placeholder()
    {
    }
}
