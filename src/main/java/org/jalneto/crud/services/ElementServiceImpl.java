/*
 * Delegates element creation, lookup by type id and bulk deletion to PlanElementDao, wrapping each
 * call in a tenant transaction annotation. Writes use the write variant and the lookup the read
 * variant, so the DAO always runs inside one of them.
 */
package org.jalneto.crud.services;

import java.util.List;

import org.jalneto.base.annotations.TenantReadTransaction;
import org.jalneto.base.annotations.TenantWriteTransaction;
import org.jalneto.base.models.Element;
import org.jalneto.crud.dao.PlanElementDao;
import org.jalneto.crud.services.interfaces.ElementService;
import org.springframework.stereotype.Service;

@Service
public class ElementServiceImpl implements ElementService {

    private final PlanElementDao elementDao;

    ElementServiceImpl(PlanElementDao elementDao) {
        this.elementDao = elementDao;
    }


    @Override
    @TenantWriteTransaction
    public Element create(Element element) {
        return this.elementDao.create(element);
    }

    @Override
    @TenantReadTransaction
    public List<Element> findByType(Long typeId) {
        return this.elementDao.findByType(typeId);
    }

    /**
     * The DAO's list of removed elements is dropped here, so callers cannot see what was deleted.
     */
    @Override
    @TenantWriteTransaction
    public void deleteAll() {
        this.elementDao.deleteAll();
    }
}
