/*
 * Stand-in for the Highlight library (not served): a round light (see LightShape).
 */
package zhy.com.highlight.shape;

public class CircleLightShape extends LightShape {
}
