/*
 * Abstract base that adds no members to the MeasurementDelegate contract it implements.
 */
package analytics;

import app.pushclick.MeasurementDelegate;

public abstract class AbstractMeasurementService implements MeasurementDelegate {
}
