/*
 * Plain in-memory tests of Element's parent and child links and its cost totals. They check that
 * reparenting updates both children lists and that totals sum cost objects over the whole subtree.
 */
package org.jalneto.base.models;

import org.jalneto.base.models.embeddable.CostObject;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class ElementTest {

    @Test
    public void setParentMovesTheChild() {
        Element oldParent = Element.of(null, null);
        Element newParent = Element.of(null, null);
        Element child = Element.of(null, oldParent);

        // Setting a new parent must remove the child from the old parent's list, not only add it
        // to the new one.
        child.setParent(newParent);
        Assertions.assertTrue(oldParent.getChildren().isEmpty());
        Assertions.assertEquals(1, newParent.getChildren().size());

        child.setParent(null);
        Assertions.assertTrue(newParent.getChildren().isEmpty());
    }

    @Test
    public void totalsIncludeChildrenAndGrandchildren() {
        Element root = Element.of(null, null);
        Element child = Element.of(null, root);
        Element grandchild = Element.of(null, child);
        root.addCostObject(CostObject.of(1L));
        child.addCostObject(CostObject.of(2L));
        grandchild.addCostObject(CostObject.of(4L));

        // 3 is one cost object per level, and 7 = 1 + 2 + 4 summed from root down to grandchild.
        Assertions.assertEquals(3, root.getAllCostObjects().size());
        Assertions.assertEquals(7L, root.getAmountTotal());
    }
}
