package org.galrevio.app.fx;

/**
 * Lifecycle hooks for a view.
 */
public interface View
{
    void onLoad();

    void onUpdate();

    void onClose();

    void onChange();

    void backgroundLoad();
}
