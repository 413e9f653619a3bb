/*
 * Mapped JPA superclass that gives each subclass entity a generated Long id and a stored creation
 * time in milliseconds, which only the setter assigns.
 */
package org.jalneto.base.models.superClasses;

import javax.persistence.Basic;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class BaseElement {

    @Id
    @GeneratedValue
    private Long id;

    @Basic
    private long createdTimeMillis;

    public Long getId() {
        return id;
    }

    public void setCreatedTimeMillis(long createdTimeMillis) {
        this.createdTimeMillis = createdTimeMillis;
    }
}
