/*
 * Spring Boot test that seeds a tree of elements once, then checks the number of cost objects and
 * the sum of their amounts over all main elements and their children. The per-class lifecycle lets
 * the non-static BeforeAll method store mainType for the tests to use. AfterAll closes the entity
 * manager factories when the class finishes.
 */
package org.jalneto;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.extension.ExtendWith;
import org.jalneto.base.TenantEntityManagerProvider;
import org.jalneto.base.models.Element;
import org.jalneto.base.models.ElementType;
import org.jalneto.base.models.embeddable.CostObject;
import org.jalneto.base.models.enums.Type;
import org.jalneto.crud.services.interfaces.ElementService;
import org.jalneto.crud.services.interfaces.ElementTypeService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit.jupiter.SpringExtension;

@ExtendWith(SpringExtension.class)
@SpringBootTest(classes = TestApplication.class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
public class ErrorTest {

    @Autowired
    protected ElementService elementService;

    @Autowired
    protected ElementTypeService elementTypeService;

    ElementType mainType;

    @BeforeAll
    public void reset(@Autowired ElementService elementService, @Autowired ElementTypeService elementTypeService) {
        // Types are deleted before elements, and both stores are emptied so that the counts
        // asserted below come only from this seed.
        elementTypeService.deleteAll();
        elementService.deleteAll();

        mainType = this.elementTypeService.create(ElementType.of(Type.MAIN, "PLAN"));
        ElementType subType = this.elementTypeService.create(ElementType.of(Type.SUB, "SUB"));

        // 2000 main elements with five children each make 12000 elements; at three cost objects
        // each, that gives the 36000 objects both tests expect.
        for (int i = 0; i < 2000; i++) {
            Element element = Element.of(mainType, null);
            element.addCostObject(CostObject.of(2L));
            element.addCostObject(CostObject.of(3L));
            element.addCostObject(CostObject.of(4L));
            // The element returned by the service, not the local instance, becomes the parent of
            // the children created below.
            element = this.elementService.create(element);

            for (int j = 0; j < 5; j++) {
                Element childElement = Element.of(subType, element);
                childElement.addCostObject(CostObject.of(2L));
                childElement.addCostObject(CostObject.of(3L));
                childElement.addCostObject(CostObject.of(4L));
                this.elementService.create(childElement);
            }
        }
    }

    @AfterAll
    public void reset(@Autowired TenantEntityManagerProvider tenantEntityManagerProvider) {
        tenantEntityManagerProvider.closeAll();
    }


    @Test
    public void loadCostObjectOfAllElementsIncludingChildren() {

        // Expected to return the 2000 main elements; for each, getAllCostObjects adds its own 3
        // objects plus 15 from its children, 18 in all.
        List<Element> allElements = elementService.findByType(mainType.getId());

        ArrayList<CostObject> costObjects = new ArrayList<>();

        for (Element element : allElements) {
            costObjects.addAll(element.getAllCostObjects());
        }

        Assertions.assertEquals(36000, costObjects.size());
    }


    @Test
    public void loadAmountOfAllElementsIncludingChildren() {

        List<Element> allElements = elementService.findByType(mainType.getId());

        long totalAmount = 0L;
        for (Element element : allElements) {
            totalAmount += element.getAmountTotal();
        }

        // Each element's amounts sum to 2 + 3 + 4 = 9, so 12000 elements give 108000, written here
        // as 36000 * 3.
        Assertions.assertEquals(36000 * 3, totalAmount);
    }

}
