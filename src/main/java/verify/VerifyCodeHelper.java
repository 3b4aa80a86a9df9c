package verify;

public class VerifyCodeHelper {
}
