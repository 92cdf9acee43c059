/*
 * Declares an empty class that adds no state or behavior.
 */
package app.download;

public class BaseModel {
}
