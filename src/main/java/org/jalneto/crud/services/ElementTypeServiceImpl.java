/*
 * Delegates element type creation and bulk deletion to PlanElementTypeDao, each inside a tenant
 * write transaction annotation.
 */
package org.jalneto.crud.services;

import org.jalneto.base.annotations.TenantWriteTransaction;
import org.jalneto.base.models.ElementType;
import org.jalneto.crud.dao.PlanElementTypeDao;
import org.jalneto.crud.services.interfaces.ElementTypeService;
import org.springframework.stereotype.Service;

@Service
public class ElementTypeServiceImpl implements ElementTypeService {

    private final PlanElementTypeDao elementTypeDao;

    ElementTypeServiceImpl(PlanElementTypeDao elementTypeDao) {
        this.elementTypeDao = elementTypeDao;
    }


    @Override
    @TenantWriteTransaction
    public ElementType create(ElementType type) {
        return elementTypeDao.create(type);
    }

    /**
     * The list of removed types the DAO returns is discarded.
     */
    @Override
    @TenantWriteTransaction
    public void deleteAll() {
        this.elementTypeDao.deleteAll();
    }
}
