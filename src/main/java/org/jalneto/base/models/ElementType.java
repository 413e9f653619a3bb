/*
 * Persistent kind of element that pairs a Type with an identifier kept unique by its column
 * constraint; instances are built through the of factory.
 */
package org.jalneto.base.models;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;

import org.jalneto.base.models.enums.Type;
import org.jalneto.base.models.superClasses.BaseElement;

@Entity
public class ElementType extends BaseElement {

    /**
     * The column is marked unique, so two element types may not share an identifier.
     */
    @Basic
    @Column(unique = true)
    private String identifier;

    @Basic
    private Type type;


    public static ElementType of(Type type, String identifier) {
        ElementType newElementType = new ElementType();

        newElementType.setIdentifier(identifier);
        newElementType.setPlanType(type);

        return newElementType;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * The accessor names say PlanType, but they read and write the field named type.
     */
    public Type getPlanType() {
        return type;
    }

    public void setPlanType(Type type) {
        this.type = type;
    }
}
