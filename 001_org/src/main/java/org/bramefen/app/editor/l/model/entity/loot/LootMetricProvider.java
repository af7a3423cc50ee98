/*
 * Gives one access point to loot metrics: an observable list for the editor and a lazy cache keyed
 * by id that reads through LootMetricDAO. addLootMetric writes a metric to the database, appends
 * it to the list and puts it in the cache, so getMetric needs no database read for it.
 */
package org.bramefen.app.editor.l.model.entity.loot;

import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import org.bribemex.api.io.LazyLoader;
import org.bribemex.api.model.LootMetric;
import org.bramefen.app.editor.l.io.db.LootMetricDAO;

public class LootMetricProvider {

    //--------------Class
    private static LootMetricProvider instance = null;

    //--------------Properties
    private final ObjectProperty<ObservableList<LootMetric>> values = new SimpleObjectProperty<>(FXCollections.observableArrayList());

    private final LazyLoader<Long, LootMetric> METRIC_LAZY_LOADER;


    //-------------Public
    public static LootMetricProvider getInstance() {
        if (instance == null) {
            // Created on the first call, so every caller shares one list and one cache.
            instance = new LootMetricProvider();
        }
        return instance;
    }

    public List<LootMetric> getAllMetrics() {
        // Returns the live list held by the property, not a copy, so edits to it show in bound
        // views.
        return values.getValue();
    }

    public LootMetric getMetric(long id) {
        return METRIC_LAZY_LOADER.get(id);
    }

    public void addLootMetric(LootMetric metric) {
        // The database write comes first; if it throws, the list and cache stay unchanged.
        LootMetricDAO.getInstance().create(metric);
        values.getValue().add(metric);
        // putIfAbsent leaves an entry already cached under this id in place, so getMetric keeps
        // returning that earlier object.
        METRIC_LAZY_LOADER.getMap().putIfAbsent(metric.getMetricId(), metric);
    }

    public ObjectProperty<ObservableList<LootMetric>> valuesProperty() {
        return values;
    }

    //------------Private
    private LootMetricProvider() {
        METRIC_LAZY_LOADER = new LootMetricProducer();
    }
}
