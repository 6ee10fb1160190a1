package weltatra.superniu.web.utils;

/** The game's callback for SDK results, handed in through setSdkBackItr. */
public interface SDKBackInterface {
    void initCompete();

    void initFailure();

    void loginSuc(String msg);

    void loginFailure(String msg);

    void paySuc(String msg);

    void payFailure(String msg);
}
