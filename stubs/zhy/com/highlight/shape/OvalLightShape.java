/*
 * Stand-in for the Highlight library (not served): an oval light (see LightShape).
 */
package zhy.com.highlight.shape;

public class OvalLightShape extends LightShape {
}
