/*
 * Pins the three answers of IpValidator.validate: COMPLETED_INPUT for four dot-separated numbers
 * from 0 to 255, ONGOING_INPUT for a prefix that can still become one, and REJECT_INPUT for
 * anything that cannot.
 */
package com.philips.lighting.hue2.view.formfield.validation;

import static com.philips.lighting.hue2.view.formfield.validation.IpValidator.ValidationResult.COMPLETED_INPUT;
import static com.philips.lighting.hue2.view.formfield.validation.IpValidator.ValidationResult.ONGOING_INPUT;
import static com.philips.lighting.hue2.view.formfield.validation.IpValidator.ValidationResult.REJECT_INPUT;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IpValidatorTest {
    private final IpValidator validator = new IpValidator();

    @Test
    public void fourNumbersUpTo255AreAnAddress() {
        assertEquals(COMPLETED_INPUT, validator.validate("192.168.1.255"));
        // Zero in every part is accepted, so the range starts at 0.
        assertEquals(COMPLETED_INPUT, validator.validate("0.0.0.0"));
    }

    @Test
    public void anAddressBeingTypedIsOngoing() {
        // Empty input counts as still being typed, not as rejected.
        assertEquals(ONGOING_INPUT, validator.validate(""));
        assertEquals(ONGOING_INPUT, validator.validate("10"));
        assertEquals(ONGOING_INPUT, validator.validate("10.0."));
        // A trailing dot after the third number is still ongoing, since one number can follow.
        assertEquals(ONGOING_INPUT, validator.validate("10.0.0."));
    }

    @Test
    public void whatCannotBecomeAnAddressIsRejected() {
        // "256" already exceeds 255 in the first part, and "1234" has too many digits, so neither
        // can grow into an address.
        assertEquals(REJECT_INPUT, validator.validate("256"));
        assertEquals(REJECT_INPUT, validator.validate("1234"));
        assertEquals(REJECT_INPUT, validator.validate("1..2"));
        assertEquals(REJECT_INPUT, validator.validate(".1"));
        assertEquals(REJECT_INPUT, validator.validate("1.2.3.4.5"));
        // A dot after the fourth number is rejected, unlike a dot after the third, because no
        // fifth part is allowed.
        assertEquals(REJECT_INPUT, validator.validate("1.2.3.4."));
        assertEquals(REJECT_INPUT, validator.validate("1.a"));
        assertEquals(REJECT_INPUT, validator.validate("1.-2"));
    }
}
