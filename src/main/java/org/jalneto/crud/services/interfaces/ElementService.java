/*
 * Contract for creating, finding by type id and deleting all elements.
 */
package org.jalneto.crud.services.interfaces;

import java.util.List;

import org.jalneto.base.models.Element;

public interface ElementService {

    Element create(final Element element);

    List<Element> findByType(final Long typeId);

    void deleteAll();

}
