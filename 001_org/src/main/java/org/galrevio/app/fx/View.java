/*
 * Lifecycle callbacks a view implements, plus access to its logger.
 */
package org.galrevio.app.fx;

import java.util.logging.Logger;

public interface View
{
    void onLoad();

    void onUpdate();

    void onClose();

    void onChange();

    void backgroundLoad();

    Logger getLogger();
}
