/*
 * Builds JavaFX node graphs from FXML files whose classpath location comes from an FXMLController
 * annotation. Each method makes a fresh FXMLLoader and resolves the path through the relevant
 * class's class loader. On IOException it prints the stack trace and returns null (createNode
 * returns nothing), so callers must check the result. createNode sets the node as both controller
 * and root, createDialog sets the dialog as controller only, and the other methods set neither.
 */
package org.galrevio.app.fx;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javafx.fxml.FXMLLoader;
import javafx.fxml.JavaFXBuilderFactory;
import javafx.scene.Node;
import javafx.scene.Parent;

import org.galrevio.app.fx.scene.AbstractDialogBase;
import org.galrevio.app.fx.scene.AbstractInitializableSceneBase;

public class FXMLFactory
{
    public static <T> T loadFile(final FXMLController controller)
    {
        final FXMLLoader loader = new FXMLLoader();
        loader.setBuilderFactory(new JavaFXBuilderFactory());
        loader.setLocation(controller.getClass().getClassLoader().getResource(controller.fxmlPath()));

        // A case-insensitive match on the "null" default means only a named bundle is loaded;
        // ResourceBundle.getBundle throws MissingResourceException if that bundle cannot be found.
        if (!controller.resources().equalsIgnoreCase("null"))
        {
            loader.setResources(ResourceBundle.getBundle(controller.resources()));
        }

        try
        {
            // load returns the FXML root, which is cast to whatever type T the caller's context
            // infers.
            return loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    public static Parent createParent(Class<? extends AbstractInitializableSceneBase> controllerClass)
    {
        try
        {
            final FXMLLoader loader = new FXMLLoader();
            // Unlike the other methods, this one sets no builder factory. A class without the
            // annotation makes getAnnotation return null, so this line throws an uncaught
            // NullPointerException.
            loader.setLocation(controllerClass.getClassLoader().getResource(controllerClass.getAnnotation(FXMLController.class).fxmlPath()));
            return loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The dialog instance is used only to find its class's annotation. The loaded root is returned
     * instead of that instance, and it must be an AbstractDialogBase or the cast fails.
     */
    public static <T> AbstractDialogBase<T> create(AbstractDialogBase<T> dialogBase)
    {
        try
        {
            final FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(dialogBase.getClass().getClassLoader().getResource(dialogBase.getClass().getAnnotation(FXMLController.class).fxmlPath()));

            return loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static Node create(Class<? extends AbstractInitializableSceneBase> controllerClass)
    {
        try
        {
            final FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(controllerClass.getClassLoader().getResource(controllerClass.getAnnotation(FXMLController.class).fxmlPath()));

            return loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With the node set as both root and controller, an fx:root FXML fills this existing instance
     * and injects its fields, so nothing needs to be returned.
     */
    public static <T extends Node> void createNode(final T node)
    {
        try
        {
            final FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(node.getClass().getClassLoader().getResource(node.getClass().getAnnotation(FXMLController.class).fxmlPath()));
            loader.setController(node);
            loader.setRoot(node);
            loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static Node createDialog(AbstractDialogBase<?> dialog)
    {
        try
        {
            final FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(dialog.getClass().getClassLoader().getResource(dialog.getClass().getAnnotation(FXMLController.class).fxmlPath()));
            // Because the dialog is set as controller here, its FXML must not also declare
            // fx:controller, or loading fails.
            loader.setController(dialog);

            return loader.load();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (NullPointerException e)
        {
            // A missing FXMLController annotation surfaces here as a NullPointerException. It is
            // logged at FINEST, below the default INFO level, so it is normally not shown, and
            // null is returned.
            Logger.getAnonymousLogger().finest("Requested Controller is missing annotation.");
        }

        return null;
    }
}
