/*
 * Abstract factory that produces a View for an FXMLController annotation.
 */
package org.galrevio.app.fx;

public abstract class AbstractViewFactory {
    public abstract View getView(FXMLController controller);
}
