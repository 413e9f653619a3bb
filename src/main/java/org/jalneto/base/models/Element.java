/*
 * Persistent tree node that holds cost objects, links to a parent and eagerly loaded children, and
 * is tagged with an ElementType. setParent keeps both sides of the parent link in step in memory.
 * The totals walk the whole subtree through getAllCostObjects.
 */
package org.jalneto.base.models;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.apache.commons.collections4.CollectionUtils;
import org.jalneto.base.models.embeddable.CostObject;
import org.jalneto.base.models.superClasses.BaseCostElement;

@Entity
public class Element extends BaseCostElement {

    /**
     * Inverse side of parent; in memory this list is kept up to date by setParent.
     */
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    private List<Element> children;

    @ManyToOne
    private Element       parent;

    @OneToOne
    private ElementType   type;


    public static Element of(ElementType elementType, Element parent) {
        Element newElement = new Element();

        newElement.setParent(parent);
        newElement.setType(elementType);

        return newElement;
    }


    /**
     * Adds this element's own cost objects, then recurses into each child, so descendants at every
     * depth are included.
     */
    public List<CostObject> getAllCostObjects() {
        ArrayList<CostObject> result = new ArrayList<>(this.getCostObjects());
        if (CollectionUtils.isNotEmpty(this.getChildren())) {
            this.getChildren().stream().forEach(planElement -> result.addAll(planElement.getAllCostObjects()));
        }

        return result;
    }

    /**
     * Example: an element with amounts 2, 3 and 4 and five children with the same three amounts
     * gives 18 objects that sum to 54.
     */
    public long getAmountTotal() {
        ArrayList<CostObject> result = new ArrayList<>(this.getCostObjects());
        if (CollectionUtils.isNotEmpty(this.getChildren())) {
            this.getChildren().stream().forEach(planElement -> result.addAll(planElement.getAllCostObjects()));
        }

        return result.stream().mapToLong(CostObject::getAmount).sum();
    }

    public List<Element> getChildren() {
        // Created lazily so that setParent and callers can add to a new element's list without a
        // null check.
        if (this.children == null) {
            this.children = new ArrayList<>();
        }

        return children;
    }

    public void setParent(Element parent) {
        // Moving between two different parents removes this element from the old list and adds it
        // to the new one; setting the same parent again changes no list.
        if (parent != null && this.parent != null) {
            if (!parent.equals(this.parent)) {
                this.parent.getChildren().remove(this);
                parent.getChildren().add(this);
            }

        } else if (parent == null && this.parent != null) {
            this.parent.getChildren().remove(this);

        } else if (parent != null) {
            parent.getChildren().add(this);
        }

        this.parent = parent;
    }

    public void setType(ElementType type) {
        this.type = type;
    }
}
