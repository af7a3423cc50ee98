/*
 * Maps an integer type code to a new view factory; only SCENE (0) is known, and any other code
 * throws NullPointerException naming it.
 */
package org.galrevio.app.fx;

import org.galrevio.app.fx.scene.SceneFactory;

public class ViewFactoryProducer
{
    public static final int SCENE = 0;

    public static AbstractViewFactory getFactory(final int type)
    {
        switch (type)
        {
            case SCENE:
                return new SceneFactory();
            default:
                throw new NullPointerException("No factory found: " + type);
        }
    }
}
