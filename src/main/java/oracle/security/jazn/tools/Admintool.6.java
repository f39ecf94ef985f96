package oracle.security.jazn.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;

public class Admintool
{

	private static ResourceBundle _errMsg = oracle.security.jazn.util.Misc.getResourceBundle();

	private static boolean _debug = getLogger().isLoggable(java.util.logging.Level.FINER);

	/**
	 * Prints each credential on its own tab-indented line; a null set prints nothing.
	 */
	private static void printCreds(Set creds)
	{
		if (creds == null)
			return;
		try
		{
			for (Iterator credIterator = creds.iterator(); credIterator.hasNext();)
			{
				Object o = credIterator.next();
				System.out.println("\t" + o);
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The shell state is static and rebuilt at the start of every shell() call, so only one shell
	 * session can run at a time.
	 */
	private static Vector _shellPWD[] = null;
	private static int _shellDirType = 0;
	private static ArrayList _shellState = null;
	private static Stack _commandHistory = null;

	private static void shell(Iterator scriptCommands)
	{
		_shellDirType = 0;
		// Three slots filled in Realm, user, role order, all null until a command selects one.
		_shellState = new ArrayList(3);
		_shellState.add((Realm)null);
		_shellState.add((RealmUser)null);
		_shellState.add((RealmRole)null);
		// 21 two-element entries, each an Integer followed by a String; element 1 of entry 1 is
		// shown in the prompt and passed as the context name to the password commands.
		_shellPWD = new Vector[21];
		for (int i = 0; i < _shellPWD.length; i++)
			_shellPWD[i] = new Vector(2);

		_shellPWD[0].add(new Integer(0));
		_shellPWD[0].add("/");
		_shellPWD[1].add(new Integer(11));
		_shellPWD[1].add("");
		_shellPWD[2].add(new Integer(1));
		_shellPWD[2].add("");
		_shellPWD[3].add(new Integer(1));
		_shellPWD[3].add("");
		_shellPWD[4].add(new Integer(2));
		_shellPWD[4].add("");
		_shellPWD[5].add(new Integer(3));
		_shellPWD[5].add("");
		_shellPWD[6].add(new Integer(4));
		_shellPWD[6].add("/");
		_shellPWD[7].add(new Integer(4));
		_shellPWD[7].add("");
		_shellPWD[8].add(new Integer(5));
		_shellPWD[8].add("");
		_shellPWD[9].add(new Integer(5));
		_shellPWD[9].add("");
		_shellPWD[10].add(new Integer(5));
		_shellPWD[10].add("");
		_shellPWD[11].add(new Integer(0));
		_shellPWD[11].add("");
		_shellPWD[12].add(new Integer(0));
		_shellPWD[12].add("");
		_shellPWD[13].add(new Integer(12));
		_shellPWD[13].add("");
		_shellPWD[14].add(new Integer(12));
		_shellPWD[14].add("");
		_shellPWD[15].add(new Integer(13));
		_shellPWD[15].add("");
		_shellPWD[16].add(new Integer(14));
		_shellPWD[16].add("");
		_shellPWD[17].add(new Integer(0));
		_shellPWD[17].add("");
		_shellPWD[18].add(new Integer(17));
		_shellPWD[18].add("");
		_shellPWD[19].add(new Integer(18));
		_shellPWD[19].add("");
		_shellPWD[20].add(new Integer(19));
		_shellPWD[20].add("");
		_commandHistory = new Stack();
		boolean exit = false;
		// Loads data before the first prompt.
		refresh();
		System.out.print("JAZN:> ");
		while (!exit) 
			try
			{
				Reader commandBuffer = new BufferedReader(new InputStreamReader(System.in));
				StreamTokenizer commands = new StreamTokenizer(commandBuffer);
				commands.eolIsSignificant(true);
				// Resetting then marking 33-127 as word characters means digits, quotes and '/'
				// lose their default meaning, so every run of printable non-space characters
				// arrives as one word token in sval.
				commands.ordinaryChars(33, 127);
				commands.wordChars(33, 127);
				String arguments[] = null;
				// With a script, each entry is one command line split on whitespace; once the
				// script runs out, a synthetic "exit" ends the loop.
				if (scriptCommands != null)
					if (scriptCommands.hasNext())
					{
						String commandCall = (String)scriptCommands.next();
						StringTokenizer argTokens = new StringTokenizer(commandCall);
						int argCount = argTokens.countTokens();
						arguments = new String[argCount];
						for (int i = 0; i < argCount; i++)
							arguments[i] = argTokens.nextToken();

						if (_debug)
							getLogger().log(java.util.logging.Level.FINER, commandCall);
					} else
					{
						arguments = new String[1];
						arguments[0] = "exit";
					} else
				{
					Vector params = new Vector();
					// 10 is StreamTokenizer.TT_EOL ('\n'), so one interactive command is
					// everything up to the end of the line.
					while (commands.nextToken() != 10) 
						params.add(commands.sval);
					Object paramsarray[] = params.toArray();
					arguments = new String[params.size()];
					System.arraycopy(paramsarray, 0, arguments, 0, params.size());
				}
				arguments = processShellArguments(arguments);
				// An empty line does nothing but reprompt.
				if (arguments.length >= 1)
				{
					if (arguments[0].equals("exit"))
						exit = true;
					else
					if (arguments[0].equals("ls"))
					{
						if (arguments.length < 2)
							lsCommand(arguments);
						else
						{
							// "ls a/b/c" changes into a, then b, and then tries c: if c can be
							// entered it is listed; otherwise "ls c" runs inside a/b. The saved
							// directory is then restored by replaying it from the root.
							String curPWD = pwdCommand();
							String tmpArgs[] = new String[2];
							StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
							int tokens = cdCommands.countTokens();
							tmpArgs[0] = "cd";
							if (arguments[1].charAt(0) == '/')
							{
								tmpArgs[1] = "/";
								cdCommand(tmpArgs);
							}
							for (int i = 0; i < tokens - 1; i++)
							{
								tmpArgs[1] = (String)cdCommands.nextElement();
								cdCommand(tmpArgs);
							}

							tmpArgs[1] = (String)cdCommands.nextElement();
							try
							{
								cdCommand(tmpArgs);
								tmpArgs = new String[1];
								tmpArgs[0] = "ls";
							}
							catch (Exception e)
							{
								tmpArgs[0] = "ls";
							}
							lsCommand(tmpArgs);
							cdCommands = new StringTokenizer(curPWD, "/");
							tokens = cdCommands.countTokens();
							tmpArgs = new String[2];
							tmpArgs[0] = "cd";
							if (curPWD.charAt(0) == '/')
							{
								tmpArgs[1] = "/";
								cdCommand(tmpArgs);
							}
							for (int i = 0; i < tokens; i++)
							{
								tmpArgs[1] = (String)cdCommands.nextElement();
								cdCommand(tmpArgs);
							}

						}
					} else
					if (arguments[0].equals("cd"))
					{
						if (arguments.length >= 2)
						{
							String curPWD = pwdCommand();
							String tmpArgs[] = new String[2];
							String targetDir = arguments[1];
							// Whitespace splitting broke names containing spaces; they are
							// rejoined with single spaces, so "cd my realm" targets "my realm".
							for (int i = 2; i < arguments.length; i++)
								targetDir = targetDir + " " + arguments[i];

							StringTokenizer cdCommands = new StringTokenizer(targetDir, "/");
							int tokens = 0;
							tmpArgs[0] = "cd";
							try
							{
								if (targetDir.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								// cdCommand runs after each component is read, so a failing
								// component stops the walk partway.
								for (; cdCommands.hasMoreElements(); cdCommand(tmpArgs))
									tmpArgs[1] = (String)cdCommands.nextElement();

							}
							catch (Exception e)
							{
								// return to the directory the command started from
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs = new String[2];
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								if (_debug)
									getLogger().log(java.util.logging.Level.FINER, e.getMessage(), e);
								// The walk is undone before rethrowing, so a failed cd leaves the
								// directory unchanged; only the message is kept for the outer
								// handler to display.
								throw new Exception(e.getMessage());
							}
						}
					} else
					if (arguments[0].equals("rm"))
					{
						if (arguments.length >= 2)
						{
							boolean hasPath = false;
							for (int i = 0; i < arguments[1].length(); i++)
							{
								if (arguments[1].charAt(i) != '/')
									continue;
								hasPath = true;
								break;
							}

							// Only a name containing '/' needs the change-directory walk; the last
							// component replaces arguments[1] so rmCommand sees a bare name.
							if (hasPath)
							{
								String curPWD = pwdCommand();
								String tmpArgs[] = new String[2];
								StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
								int tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (arguments[1].charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens - 1; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								arguments[1] = (String)cdCommands.nextElement();
								rmCommand(arguments);
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

							} else
							{
								rmCommand(arguments);
							}
						}
					} else
					if (arguments[0].equals("mkdir") || arguments[0].equals("mk") || arguments[0].equals("add"))
					{
						if (arguments.length >= 2)
						{
							boolean hasPath = false;
							for (int i = 0; i < arguments[1].length(); i++)
							{
								if (arguments[1].charAt(i) != '/')
									continue;
								hasPath = true;
								break;
							}

							// Same walk as rm: the parent path is entered, the leaf is created,
							// and the saved directory is restored.
							if (hasPath)
							{
								String curPWD = pwdCommand();
								String tmpArgs[] = new String[2];
								StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
								int tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (arguments[1].charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens - 1; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								arguments[1] = (String)cdCommands.nextElement();
								mkdirCommand(arguments);
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

							} else
							{
								mkdirCommand(arguments);
							}
						}
					} else
					if (arguments[0].equals("set"))
					{
						if (arguments.length >= 2)
							setCommand(arguments);
					} else
					if (arguments[0].equals("checkpasswd"))
					{
						// Both password forms need a non-empty context name. The 4-argument form
						// passes arguments[1] and arguments[3]; arguments[2] is not used.
						if (!((String)_shellPWD[1].elementAt(1)).equals("") && arguments.length == 2)
							checkPwd((String)_shellPWD[1].elementAt(1), arguments[1]);
						else
						if (!((String)_shellPWD[1].elementAt(1)).equals("") && arguments.length == 4)
						{
							if (verifyPwd(arguments[1], (String)_shellPWD[1].elementAt(1), arguments[3]))
								display(_errMsg.getString("Successful verification of user/password pair."));
							else
								display(_errMsg.getString("Unsuccessful verification of user/password pair."));
						} else
						{
							// Otherwise the command is retried in its command-line option form.
							arguments[0] = "-" + arguments[0];
							processArgs(arguments);
						}
					} else
					if (arguments[0].equals("setpasswd"))
					{
						if (!((String)_shellPWD[1].elementAt(1)).equals("") && arguments.length == 4)
							setPasswd(arguments[1], (String)_shellPWD[1].elementAt(1), arguments[2], arguments[3]);
						else
						{
							arguments[0] = "-" + arguments[0];
							processArgs(arguments);
						}
					} else
					if (arguments[0].equals("refresh"))
						refresh();
					else
					if (arguments[0].equals("pwd"))
						display(pwdCommand());
					else
					if (arguments[0].equals("clear"))
					{
						for (int i = 0; i < 80; i++)
							display("");

					} else
					if (arguments[0].equals("man"))
					{
						if (arguments.length > 1)
							usage(arguments[1]);
						else
							display(_errMsg.getString("INVALID_ARGUMENT"));
					} else
					if (arguments[0].equals("help"))
						shellusage();
					else
					{
						// Any other word is treated as a command-line option, with the leading '-'
						// added if it was left off.
						if (arguments[0].charAt(0) != '-')
							arguments[0] = "-" + arguments[0];
						processArgs(arguments);
					}
				}
				System.out.print("JAZN:" + _shellPWD[1].elementAt(1) + "> ");
			}
			catch (UnsupportedOperationException e)
			{
				display(_errMsg.getString("The operation is unsupported."));
				System.out.print("JAZN:" + _shellPWD[1].elementAt(1) + "> ");
			}
			catch (Exception e)
			{
				display(e.getMessage());
				if (_debug)
					getLogger().log(java.util.logging.Level.FINER, e.getMessage(), e);
				System.out.print("JAZN:" + _shellPWD[1].elementAt(1) + "> ");
			}

		display("\n");
	}


}
