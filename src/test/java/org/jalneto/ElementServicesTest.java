/*
 * Spring Boot integration tests for the element and element type services and the tenant read
 * aspect. Each test starts from emptied tables and checks stored rows with JPQL counts run in the
 * test's own transaction. The tests show that a failed create rolls back and rethrows, and that
 * the service stays usable afterwards. They also check that deleteAll frees unique identifiers and
 * that findByType filters by type and loads children.
 */
package org.jalneto;

import java.util.List;

import javax.persistence.PersistenceException;

import org.aspectj.lang.ProceedingJoinPoint;
import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.aspects.TenantReadTransactionAspect;
import org.jalneto.base.models.Element;
import org.jalneto.base.models.ElementType;
import org.jalneto.base.models.embeddable.CostObject;
import org.jalneto.base.models.enums.Type;
import org.jalneto.crud.services.interfaces.ElementService;
import org.jalneto.crud.services.interfaces.ElementTypeService;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.Answers;
import org.mockito.Mockito;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = TestApplication.class)
public class ElementServicesTest {

    @Autowired
    private ElementService elementService;

    @Autowired
    private ElementTypeService elementTypeService;

    @Autowired
    private TenantEntityManagerProvider tenantEntityManagerProvider;

    @Autowired
    private TenantReadTransactionAspect tenantReadTransactionAspect;

    /**
     * Runs before each test so every count starts at zero, clearing both tables because the tests
     * create rows in each.
     */
    @BeforeEach
    public void reset() {
        elementTypeService.deleteAll();
        elementService.deleteAll();
    }

    /**
     * Goes through the same provider the services use, opening and closing its own transaction, so
     * the aggregate query sees what the services left in the store.
     */
    private long count(String jpql) {
        tenantEntityManagerProvider.beginTransaction();
        long count = tenantEntityManagerProvider.getEntityManager().createQuery(jpql, Long.class).getSingleResult();
        tenantEntityManagerProvider.closeTransaction();
        return count;
    }

    @Test
    public void createTypeRollsBackATakenIdentifierRethrowsAndGoesOn() {
        ElementType created = elementTypeService.create(ElementType.of(Type.MAIN, "TAKEN"));
        Assertions.assertNotNull(created.getId());

        // The identifier is reused with a different Type, so uniqueness holds on the identifier
        // alone, and the service must pass the PersistenceException on to the caller.
        Assertions.assertThrows(PersistenceException.class, () -> elementTypeService.create(ElementType.of(Type.SUB, "TAKEN")));
        // One row means the failed insert was rolled back and the earlier row was kept.
        Assertions.assertEquals(1, count("SELECT COUNT(t) FROM ElementType t WHERE t.identifier = 'TAKEN'"));

        // A later create still succeeds, so the failure left no broken transaction behind; the
        // total of 2 is TAKEN plus FREE.
        Assertions.assertNotNull(elementTypeService.create(ElementType.of(Type.SUB, "FREE")).getId());
        Assertions.assertEquals(2, count("SELECT COUNT(t) FROM ElementType t"));
    }

    @Test
    public void deleteAllTypesFreesTheirIdentifiers() {
        elementTypeService.create(ElementType.of(Type.MAIN, "AGAIN"));
        elementTypeService.deleteAll();
        Assertions.assertEquals(0, count("SELECT COUNT(t) FROM ElementType t"));

        // Recreating the same identifier succeeds only if deleteAll really removed the row that
        // held it.
        Assertions.assertNotNull(elementTypeService.create(ElementType.of(Type.MAIN, "AGAIN")).getId());
    }

    @Test
    public void findByTypeReturnsOnlyThatTypeWithChildrenLoaded() {
        ElementType mainType = elementTypeService.create(ElementType.of(Type.MAIN, "MAIN"));
        ElementType subType = elementTypeService.create(ElementType.of(Type.SUB, "SUB"));

        // Main carries cost 1 and its child carries cost 2; the sub-typed orphan and the untyped
        // element must be left out of the result.
        Element main = Element.of(mainType, null);
        main.addCostObject(CostObject.of(1L));
        main = elementService.create(main);
        Element child = Element.of(subType, main);
        child.addCostObject(CostObject.of(2L));
        elementService.create(child);
        elementService.create(Element.of(subType, null));
        elementService.create(Element.of(null, null));

        List<Element> found = elementService.findByType(mainType.getId());

        Assertions.assertEquals(1, found.size());
        Assertions.assertEquals(1, found.get(0).getChildren().size());
        // 3 = 1 from main + 2 from its child, which proves the children came back loaded with
        // their cost objects.
        Assertions.assertEquals(3L, found.get(0).getAmountTotal());
    }

    @Test
    public void deleteAllElementsLeavesNone() {
        // The inner create returns the stored parent and the outer create links a child to it, so
        // deleteAll must cope with parent-child links.
        elementService.create(Element.of(null, elementService.create(Element.of(null, null))));
        elementService.deleteAll();
        Assertions.assertEquals(0, count("SELECT COUNT(e) FROM Element e"));
    }

    @Test
    public void readThatThrowsStillClosesItsTransaction() throws Throwable {
        // Deep stubs make nested calls on the join point return mocks instead of null, so the
        // aspect can inspect it before proceeding.
        ProceedingJoinPoint joinPoint = Mockito.mock(ProceedingJoinPoint.class, Answers.RETURNS_DEEP_STUBS);
        Mockito.when(joinPoint.proceed()).thenThrow(new IllegalStateException());

        Assertions.assertThrows(IllegalStateException.class, () -> tenantReadTransactionAspect.tenantTransaction(joinPoint, null));
        // Even though proceed threw, the aspect must still end the transaction it opened.
        Assertions.assertFalse(tenantEntityManagerProvider.getEntityManager().getTransaction().isActive());
    }

    @Test
    public void createNullRollsBackAndRethrows() {
        Assertions.assertThrows(NullPointerException.class, () -> elementService.create(null));

        // After the null create fails, the next create must still work, and it must leave exactly
        // one row.
        Assertions.assertNotNull(elementService.create(Element.of(null, null)).getId());
        Assertions.assertEquals(1, count("SELECT COUNT(e) FROM Element e"));
    }
}
