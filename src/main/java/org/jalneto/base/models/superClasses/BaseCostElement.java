/*
 * Mapped superclass that gives every subclass entity BaseElement's fields plus an eagerly fetched
 * collection of embedded CostObject amounts.
 */
package org.jalneto.base.models.superClasses;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.FetchType;
import javax.persistence.MappedSuperclass;

import org.jalneto.base.models.embeddable.CostObject;

@MappedSuperclass
public abstract class BaseCostElement extends BaseElement {

    @ElementCollection(fetch = FetchType.EAGER)
    private List<CostObject> costObjects;

    public void addCostObject(CostObject costObject) {
        this.getCostObjects().add(costObject);
    }

    /**
     * Creates the list on first use, so addCostObject works on a new instance; callers get the
     * live list, so edits change the entity.
     */
    public List<CostObject> getCostObjects() {
        if(this.costObjects == null) {
            this.costObjects = new ArrayList<>();
        }
        return costObjects;
    }

}
