/*
 * Empty base type that PointsJson extends; it declares no members.
 */
package com.talvalio.points;

public class PointsJsonBase {
}
