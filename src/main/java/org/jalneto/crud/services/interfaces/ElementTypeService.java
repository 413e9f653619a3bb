/*
 * Contract for creating element types and deleting all of them.
 */
package org.jalneto.crud.services.interfaces;

import org.jalneto.base.models.ElementType;

public interface ElementTypeService {

    ElementType create(final ElementType elementType);

    void deleteAll();

}
