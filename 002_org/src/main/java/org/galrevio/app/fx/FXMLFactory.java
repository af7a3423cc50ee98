/*
 * Builds JavaFX scene graphs from fxml files, each method making a fresh FXMLLoader with the
 * standard JavaFX builder factory and resolving the fxml path as a class-loader resource. The path
 * comes from an @FXMLController annotation, either passed in directly or read off the class of the
 * given controller, dialog or node. createNode makes the node both controller and root, and
 * createDialog makes the dialog the controller. The other methods set no controller, so the fxml
 * names its own. On an IOException each method prints the stack trace and returns null, except
 * createNode, which returns nothing.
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

public class FXMLFactory {
    public static <T> T loadFile(FXMLController controller) {
        FXMLLoader loader = new FXMLLoader();
        loader.setBuilderFactory(new JavaFXBuilderFactory());
        loader.setLocation(controller.getClass().getClassLoader()
                .getResource(controller.fxmlPath()));
        // The annotation's default resources value is the text null, compared ignoring case, and
        // means no bundle; any other value is loaded as a ResourceBundle base name.
        if (!controller.resources().equalsIgnoreCase("null")) {
            loader.setResources(ResourceBundle.getBundle(controller.resources()));
        }
        try {
            return loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Parent createParent(Class<? extends AbstractInitializableSceneBase> controllerClass) {
        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            // The class must carry @FXMLController; otherwise getAnnotation returns null and the
            // NullPointerException is not caught here.
            loader.setLocation(controllerClass.getClassLoader()
                    .getResource(controllerClass.getAnnotation(FXMLController.class).fxmlPath()));
            return loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> AbstractDialogBase<T> create(AbstractDialogBase<T> dialogBase) {
        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(dialogBase.getClass().getClassLoader()
                    .getResource(dialogBase.getClass().getAnnotation(FXMLController.class).fxmlPath()));
            // The fxml root is returned as the dialog type, so the file's root element must be an
            // AbstractDialogBase.
            return loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Node create(Class<? extends AbstractInitializableSceneBase> controllerClass) {
        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(controllerClass.getClassLoader()
                    .getResource(controllerClass.getAnnotation(FXMLController.class).fxmlPath()));
            return loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T extends Node> void createNode(T node) {
        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(node.getClass().getClassLoader()
                    .getResource(node.getClass().getAnnotation(FXMLController.class).fxmlPath()));
            // With the node as its own controller and root, the loader injects @FXML fields into
            // the node and fills it in place when the fxml uses an fx:root element, so nothing is
            // returned.
            loader.setController(node);
            loader.setRoot(node);

            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Node createDialog(AbstractDialogBase<?> dialog) {
        try {
            FXMLLoader loader = new FXMLLoader();
            loader.setBuilderFactory(new JavaFXBuilderFactory());
            loader.setLocation(dialog.getClass().getClassLoader()
                    .getResource(dialog.getClass().getAnnotation(FXMLController.class).fxmlPath()));
            loader.setController(dialog);
            return loader.load();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            // A class without @FXMLController makes getAnnotation return null; that case is logged
            // at finest level and yields null.
            Logger.getAnonymousLogger().finest("Requested Controller is missing annotation.");
        }
        return null;
    }
}
