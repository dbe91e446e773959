/*
 * Builds the rows of a tree table that compares a mapped test object against a live cached test
 * object and grades how well they match. A node is either a test-object row, which holds both
 * objects and a mismatch score computed on demand (0 means identical, larger is worse), or a
 * property row, which holds a name and a 0 to 100 match score. The first getScore call on a
 * test-object row runs scoreNode, which replaces the row's children with one property row per
 * check, so those children exist only after scoring. getIcon maps either kind of score onto four
 * icons, using recognition thresholds read from OptionManager.
 */
package com.bravoria.test.ft.ui.jfc;

import com.bravoria.test.ft.PropertyAccessException;
import com.bravoria.test.ft.PropertyNotFoundException;
import com.bravoria.test.ft.object.map.IMappedTestObject;
import com.bravoria.test.ft.object.map.MappedTestObjectProperty;
import com.bravoria.test.ft.recorder.CachedTestObject;
import com.bravoria.test.ft.sys.RegisteredConverters;
import com.bravoria.test.ft.ui.UiUtil;
import com.bravoria.test.ft.util.FtDebug;
import com.bravoria.test.ft.util.Message;
import com.bravoria.test.ft.util.OptionManager;
import com.bravoria.test.ft.value.RegularExpression;
import com.bravoria.test.util.regex.Regex;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

class OmUpdateTreeTableNode extends DefaultMutableTreeNode {

    private static final FtDebug debug = new FtDebug("ui");
    /**
     * Set only for test-object rows, and toString prefers its description, so whether it is set
     * decides how the row is labelled.
     */
    IMappedTestObject mto= null;
    CachedTestObject testObj = null;
    String property = null;
    /**
     * -1 marks a test-object score that has not been computed yet; for property rows it holds the
     * 0 to 100 match value given at construction.
     */
    int score = -1;
    boolean testObjectNode = false;

    /**
     * Both thresholds are read once when the class loads, so later option changes do not move the
     * icon tiers.
     */
    private static final int lowThreshold = 
        OptionManager.getInteger("rt.recognition_threshold");
    private static final int highThreshold = 
        OptionManager.getInteger("rt.recognition_threshold_lastchance");
    /**
     * Order matters: getIcon uses index 0 for the best tier, 1 and 2 for the middle tiers, and 3
     * as the fallback for anything worse.
     */
    private static final ImageIcon icons[] = loadIcons();
    
    
    /**
     * Penalty that scoreNode sets when the class or domain differs, a property cannot be read, or
     * either object is missing.
     */
    public static final int VERY_BAD = 1000000;
    private static final String EOL = "\n";
    
    
    Vector children;

    public OmUpdateTreeTableNode() {
    }

    public OmUpdateTreeTableNode(IMappedTestObject mto, CachedTestObject testObj) {
        this.mto = mto;
        this.testObj = testObj;
        this.testObjectNode = true;
    }

    public OmUpdateTreeTableNode(String property, int score) {
        this.property = property;
        this.score = score;
        this.testObjectNode = false;
    }

    public boolean isTestObjectNode() {
        return testObjectNode;
    }

    /**
     * Test-object rows are scored first, which can also build their child rows, and lower is
     * better there: for example, a score from 1 up to lowThreshold gives icon 1, and anything
     * above highThreshold gives icon 3. Property rows run the other way: 100 gives icon 0, 51 to
     * 99 icon 1, 1 to 50 icon 2, and 0 or below icon 3.
     */
    public ImageIcon getIcon() {
        if (testObjectNode) {
            getScore();
            if (score == 0) {
                return icons[0];
            } else if (score <= lowThreshold) {
                return icons[1];
            } else if (score <= highThreshold) {
                return icons[2];
            }
        } else {
            if (score == 100) {
                return icons[0];
            } else if (score > 50) {
                return icons[1];
            } else if (score > 0) {
                return icons[2];
            }
        }
        return icons[3];
    }

    public IMappedTestObject getMto() {
        return mto;
    }

    public void setMto(IMappedTestObject mto) {
        this.mto = mto;
    }

    public CachedTestObject getTestObject() {
        return testObj;
    }

    public void setTestObject(CachedTestObject testObj) {
        this.testObj = testObj;
    }

    /**
     * Only a negative score triggers computation, so the result is cached; calling setScore(-1)
     * makes the next call rescore and rebuild the children.
     */
    public int getScore() {
        if (score < 0) {
            score = scoreNode(mto, testObj);
        }
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    protected static ImageIcon[] loadIcons() {
        return new ImageIcon[] {
            loadIcon("signal_good_16"),
            loadIcon("signal_okay_16"),
            loadIcon("signal_warning_16"),
            loadIcon("signal_error_16")
        };
    }

    /**
     * Any failure to load an image falls back once to expand_all_16; the name check stops the
     * recursion, and null is returned if the fallback also fails.
     */
    protected static ImageIcon loadIcon(String icon) {
        try {
            return UiUtil.createImageIcon(icon);
        } catch (Throwable e) {
        	if (!icon.equals("expand_all_16")) 
        		return loadIcon("expand_all_16");
        }
        return null;
    }
    
    /**
     * Return the threshold below which a node score is considered okay
     */
    protected static int getLowThreshold() {
        return lowThreshold;
    }

    /**
     * Return the threshold below which a node score is considered dubious
     */
    protected static int getHighThreshold() {
        return highThreshold;
    }
    
    
    /**
     * Checks the class, the domain and each weighted property, adding one child row per check.
     * Each compared property adds (100 - s) * weight, so a match of 80 at weight 2 adds 40.
     */
    private int scoreNode(IMappedTestObject left, CachedTestObject right) {
        // returns the weighted sum of the differences plus a penalty factor;
        // sum should be between 0 (identical) and some large positive number.
        int score = 0;
        if ((left != null) && (right != null)) {
            // Clears earlier children so that scoring again does not duplicate rows.
            removeAllChildren();

            Object leftClassName= left.getClassName();
            String rightClassName = right.getObjectClassName();
            // A class name given as a RegularExpression matches by pattern, using the expression's
            // own case-sensitivity setting; any other value must equal the live class name.
            if (leftClassName.equals(rightClassName) 
                || leftClassName instanceof RegularExpression && 
                    new Regex(
                        ((RegularExpression)leftClassName).getPattern(),
                            ((RegularExpression)leftClassName).isCaseSensitiveComparison() ?
                                0 : 1)
                    .matches(rightClassName)) {
                add(new OmUpdateTreeTableNode(".class", 100));
            } else {
                // This is an assignment, not an addition, so later property differences still add
                // on top of the penalty.
                score = VERY_BAD;
                add(new OmUpdateTreeTableNode(".class", 0));
            }

            if (!left.getDomainName().equals(right.getDomain().getName())) {
                score = VERY_BAD;
                add(new OmUpdateTreeTableNode("#domain", 0));
            }

            for (Enumeration e = left.getPropertyEnumeration();
                 e.hasMoreElements();) {
                MappedTestObjectProperty p =
                    (MappedTestObjectProperty)e.nextElement();
                int weight = p.getWeight();
                String pName = p.getKey();
                // Artificial properties, .class (already checked above) and properties with weight
                // 0 or less are skipped and get no row.
                if (!left.isArtificialProperty(pName) 
                    && !pName.equals(".class") 
                    && weight > 0) {
                    Object l = p.getValue();
                    Object r = null;
                    boolean compare = false;
                    // Any failure to read the live property, not only a missing one, adds a row
                    // with score 0 and leads to the penalty below.
                    try {
                        r = right.getProperty(pName);
                        compare = true;
                    } catch (PropertyNotFoundException ex) {
                        add(new OmUpdateTreeTableNode(pName, 0));
                    } catch (PropertyAccessException ex) {
                        add(new OmUpdateTreeTableNode(pName, 0));
                    } catch (Throwable ex) {
                        add(new OmUpdateTreeTableNode(pName, 0));
                    }
                    if (compare) {
                        int s = RegisteredConverters.doCompare(l, r);
                        score += (100 - s) * weight;
                        add(new OmUpdateTreeTableNode(pName, s));
                    } else {
                        // Overwrites whatever earlier properties summed to; properties after this
                        // one keep adding to it.
                        score = VERY_BAD;
                    }
                }
            }
        } else {
            // With either object missing, the only child is a localized explanation row.
            score = VERY_BAD;
            add(new OmUpdateTreeTableNode(
                Message.fmt("map.ui.update.choose.no_test_object"),0));
        }
        return score;
        
    }

    /**
     * Test-object rows show the mapped object's description; property rows show their property
     * name.
     */
    public String toString() {
        if (mto != null) {
            return mto.getSimpleDescription();
        } else {
            return (String)property;
        }
    }

}
